package eltalia.commonlibrary.ae.app.view;
public class CustomCheckBox extends android.widget.LinearLayout { public CustomCheckBox(android.content.Context c){super(c);} public CustomCheckBox(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
