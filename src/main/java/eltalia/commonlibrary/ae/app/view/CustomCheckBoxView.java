package eltalia.commonlibrary.ae.app.view;
public class CustomCheckBoxView extends android.widget.LinearLayout { public CustomCheckBoxView(android.content.Context c){super(c);} public CustomCheckBoxView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
