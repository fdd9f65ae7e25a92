package ae.eltalia.shopping.parenting.viewPager;
public class LoopViewPager extends androidx.viewpager.widget.ViewPager { public LoopViewPager(android.content.Context c){super(c);} public LoopViewPager(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
