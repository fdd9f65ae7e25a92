package eltalia.commonlibrary.ae.app.view;
public class CustomRecyclerView extends androidx.recyclerview.widget.RecyclerView { public CustomRecyclerView(android.content.Context c){super(c);} public CustomRecyclerView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
