/*
 * Maps each status code through getStatusName: "0", "1" and "2" give pending, passed and rejected,
 * and code "3" gives an empty string.
 */
package com.company.project.tabthree.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DiscountsTest {

    @Test
    public void statusNames() {
        Discounts d = new Discounts();
        String[] names = {"待审核", "通过", "未通过", ""};
        String[] codes = {"0", "1", "2", "3"};
        for (int i = 0; i < codes.length; i++) {
            d.setStatus(codes[i]);
            assertEquals(names[i], d.getStatusName());
        }
    }
}
