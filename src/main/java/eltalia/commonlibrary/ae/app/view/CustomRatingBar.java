package eltalia.commonlibrary.ae.app.view;
public class CustomRatingBar extends android.widget.LinearLayout { public CustomRatingBar(android.content.Context c){super(c);} public CustomRatingBar(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
