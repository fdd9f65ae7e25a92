package app.blog2;

public class BlogListFetcher {
}
