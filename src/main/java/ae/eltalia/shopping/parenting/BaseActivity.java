package ae.eltalia.shopping.parenting;
public class BaseActivity extends androidx.appcompat.app.AppCompatActivity { }
