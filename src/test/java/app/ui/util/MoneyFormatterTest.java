package app.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyFormatterTest {

    @Test
    public void sumsHaveNoBinaryDriftAndABalanceCanGoNegative() {
        assertEquals(0.3, MoneyFormatter.add(0.1, 0.2), 0);
        assertEquals(0.2, MoneyFormatter.subtract(0.3, 0.1), 0);
        // the checkout refuses points and commission that push the balance below 0
        assertEquals(-0.01, MoneyFormatter.subtract(10, 10.01), 0);
    }

    @Test
    public void pointsAreCutToTheCentAndNoRateConvertsNothing() {
        assertEquals(1.5, MoneyFormatter.scoreToMoney(150, 100), 0);
        assertEquals(0.33, MoneyFormatter.scoreToMoney(1, 3), 0);
        assertEquals(0, MoneyFormatter.scoreToMoney(150, 0), 0);
    }

    @Test
    public void formatDropsTrailingZeros() {
        assertEquals("100", MoneyFormatter.format(100.0));
        assertEquals("132.6", MoneyFormatter.format(132.60));
        assertEquals("0.3", MoneyFormatter.format(0.1 + 0.2));
    }
}
