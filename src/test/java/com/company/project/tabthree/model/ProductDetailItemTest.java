/*
 * Checks how ProductDetailItem builds its rows of name/value pairs from a ReturnListBean. An empty
 * value, "Null" or "null" each show as a dash, while the item's own name keeps the raw goods name.
 */
package com.company.project.tabthree.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailItemTest {

    @Test
    public void blankNullAndNullTextShowADash() {
        DiscountDetail.ReturnListBean bean = new DiscountDetail.ReturnListBean();
        bean.goodsCode = "";
        bean.goodsName = "Null";
        bean.typeName = "戒指";
        bean.weight = "null";
        ProductDetailItem item = new ProductDetailItem("退换", bean);
        ProductDetailItem.Item first = item.list.get(0);
        // The first row pairs the code and name labels with their values. Both the empty code and
        // the text "Null" read as "-".
        assertEquals("产品编码 - 产品名称 -", first.name1 + " " + first.value1 + " " + first.name2 + " " + first.value2);
        ProductDetailItem.Item second = item.list.get(1);
        assertEquals("戒指 -", second.value1 + " " + second.value2);
        ProductDetailItem.Item third = item.list.get(2);
        assertEquals("-", third.value1);
        // The fourth row's second value is a money amount. With no price set, it reads as zero
        // with two decimals followed by 元.
        assertEquals("0.00元", item.list.get(3).value2);
        assertEquals("Null", item.name);
    }
}
