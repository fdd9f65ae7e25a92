package ae.eltalia.shopping.parenting.view;
public class AnimatedExpandableListView extends android.widget.ExpandableListView { public AnimatedExpandableListView(android.content.Context c){super(c);} public AnimatedExpandableListView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
