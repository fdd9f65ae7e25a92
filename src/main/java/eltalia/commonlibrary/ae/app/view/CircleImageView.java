package eltalia.commonlibrary.ae.app.view;
public class CircleImageView extends androidx.appcompat.widget.AppCompatImageView { public CircleImageView(android.content.Context c){super(c);} public CircleImageView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
