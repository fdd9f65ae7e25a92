package eltalia.commonlibrary.ae.app.animation;
public class RippleView extends android.widget.RelativeLayout { public RippleView(android.content.Context c){super(c);} public RippleView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
