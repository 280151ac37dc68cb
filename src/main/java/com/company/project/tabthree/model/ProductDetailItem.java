/*
 * Converts one sale, return or exchange bean into a display row: a title, a name, a money string
 * ending in 元, and four Item rows of two label/value pairs each. Each constructor picks its own
 * labels and fields. Every label and value goes through Item's placeholder rule, so blank or
 * null-like text shows as "-".
 */
package com.company.project.tabthree.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailItem {

    public ProductDetailItem(String title, DiscountDetail.SaleListBean bean) {
        this.title = title;
        name = bean.productName;
        // Header money is the formatted retail price with 元 appended, e.g. "1200.00" becomes
        // "1200.00元".
        money = bean.getRetailPrice() + "元";
        list = new ArrayList<>();
        list.add(new Item("珠宝编号", bean.productCode, "珠宝名称", bean.productName));
        list.add(new Item("类别", bean.typeName, "重量", bean.weight));
        list.add(new Item("系别", bean.seriesName, "成色", bean.colorName));
        list.add(new Item("换购价", bean.getReplacePrice() + "元", "价格", bean.getRetailPrice() + "元"));
    }

    public ProductDetailItem(String title, DiscountDetail.ChangeListBean bean) {
        this.title = title;
        name = bean.subjectName;
        // Exchanges show the total exchange amount in the header rather than a retail price.
        money = bean.getTotalPrice() + "元";
        list = new ArrayList<>();
        list.add(new Item("调换项目", bean.subjectName, "计价方式", bean.priceMethod));
        list.add(new Item("金重", bean.weight, "石重", bean.diamondWeight));
        list.add(new Item("损耗", bean.fineness, "调换单价", bean.price));
        list.add(new Item("服务费", bean.getProcessPrice() + "元", "调换金额", bean.getTotalPrice() + "元"));
    }

    public ProductDetailItem(String title, DiscountDetail.ReturnListBean bean) {
        this.title = title;
        name = bean.goodsName;
        money = bean.getRetailPrice() + "元";
        list = new ArrayList<>();
        list.add(new Item("产品编码", bean.goodsCode, "产品名称", bean.goodsName));
        list.add(new Item("货型名称", bean.typeName, "产品重量", bean.weight));
        list.add(new Item("系列名称", bean.seriesName, "成色名称", bean.colorName));
        list.add(new Item("换购价", bean.getReplacePrice() + "元", "零售价", bean.getRetailPrice() + "元"));
    }

    public String title;
    public String name;
    public String money;
    /**
     * Public flag that no constructor sets, so it starts false.
     */
    public boolean isOpen;
    public List<Item> list;

    public class Item {
        public String name1;
        public String value1;
        public String name2;
        public String value2;

        /**
         * TextUtils.isEmpty covers null and "", and the upper-case check catches "null", "Null"
         * and "NULL"; all of these become "-".
         */
        private String getValue(String value) {
            return TextUtils.isEmpty(value) || "NULL".equals(value.toUpperCase()) ? "-" : value;
        }

        public Item(String name1, String value1, String name2, String value2) {
            this.name1 = getValue(name1);
            this.value1 = getValue(value1);
            this.name2 = getValue(name2);
            this.value2 = getValue(value2);
        }
    }
}
