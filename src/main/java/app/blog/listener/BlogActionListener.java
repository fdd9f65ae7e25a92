package app.blog.listener;

public class BlogActionListener {
}
