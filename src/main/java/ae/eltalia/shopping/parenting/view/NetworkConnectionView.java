package ae.eltalia.shopping.parenting.view;
public class NetworkConnectionView extends android.widget.LinearLayout { public NetworkConnectionView(android.content.Context c){super(c);} public NetworkConnectionView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
