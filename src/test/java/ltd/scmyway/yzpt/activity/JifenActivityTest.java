/*
 * Opens the points screen from the My tab and checks the two balance fields and the list of point
 * changes, each row with its reason and signed amount.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Points: balance and the list. */
public class JifenActivityTest extends AppTest {
    @Test
    public void balanceAndTheChangesWithTheirReasons() {
        MainActivity main = openMy();
        click(main, R.id.my_top_jf);
        Activity jf = follow(main);
        assertEquals(JifenActivity.class, jf.getClass());
        assertEquals("5000.0", text(jf, R.id.my_jifen_text));
        assertEquals("200.0", text(jf, R.id.my_bkyjf_text));
        View root = jf.getWindow().getDecorView();
        // The list fills in after the screen opens, so the test waits for exactly three rows
        // before reading them.
        waitFor(() -> count(root) == 3);
        shows(row(root, 0), "支付赠送", "30.0");
        // Spending points shows as a negative amount.
        shows(row(root, 1), "积分支付物业服务费", "-30.0");
        shows(row(root, 2), "积分充值", "5000.0");
    }
}
