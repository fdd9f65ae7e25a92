package eltalia.commonlibrary.ae.app.springviewpagerindicator;
public class SpringIndicator extends android.widget.FrameLayout { public SpringIndicator(android.content.Context c){super(c);} public SpringIndicator(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
