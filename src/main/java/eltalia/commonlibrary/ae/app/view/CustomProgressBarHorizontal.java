package eltalia.commonlibrary.ae.app.view;
public class CustomProgressBarHorizontal extends android.widget.LinearLayout { public CustomProgressBarHorizontal(android.content.Context c){super(c);} public CustomProgressBarHorizontal(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
