package eltalia.commonlibrary.ae.app.view;
public class ZoomImageView extends androidx.appcompat.widget.AppCompatImageView { public ZoomImageView(android.content.Context c){super(c);} public ZoomImageView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
