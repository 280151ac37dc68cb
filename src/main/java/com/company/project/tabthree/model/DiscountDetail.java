/*
 * Models a discount detail response as three item lists (sold, returned and exchanged goods), each
 * bean with getters that pass raw price strings through MathUtil.stringKeep2Decimal.
 * getProductDetailList merges all three lists into one display list of ProductDetailItem rows, so
 * callers need not handle each bean type themselves.
 */
package com.company.project.tabthree.model;

import com.libray.basetools.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscountDetail {

    public String id;
    public List<ReturnListBean> returnList;
    public List<SaleListBean> saleList;
    public List<ChangeListBean> changeList;

    /**
     * Returned goods; the fields keep the raw price strings, and ProductDetailItem reads the
     * formatted form through the getters.
     */
    public static class ReturnListBean {
        public String goodsCode;
        public String goodsName;
        public String typeName;
        public String weight;
        public String seriesName;
        public String colorName;
        public String retailPrice;//零售价
        public String replacePrice;//换购价

        public String getRetailPrice() {
            return MathUtil.stringKeep2Decimal(retailPrice);
        }

        public String getReplacePrice() {
            return MathUtil.stringKeep2Decimal(replacePrice);
        }
    }

    /**
     * Sold goods; amount and getPrice are kept here, but ProductDetailItem shows only the retail
     * and replacement prices.
     */
    public static class SaleListBean {
        public String productCode;
        public String productName;
        public String typeName;
        public String weight;
        public String seriesName;
        public String colorName;
        public String retailPrice;//零售价
        public String replacePrice;//换购价
        public String amount;//销售数量
        public String price;//单价

        public String getPrice() {
            return MathUtil.stringKeep2Decimal(price);
        }

        public String getReplacePrice() {
            return MathUtil.stringKeep2Decimal(replacePrice);
        }

        public String getRetailPrice() {
            return MathUtil.stringKeep2Decimal(retailPrice);
        }
    }

    /**
     * Exchange entries, described by weight, fineness, unit price, processing fee and total rather
     * than by a product code.
     */
    public static class ChangeListBean {
        public String subjectName;
        public String priceMethod;
        public String weight;
        public String diamondWeight;
        public String fineness;//成色
        public String price;//单价
        public String processPrice;//加工费
        public String totalPrice;//调换金额

        public String getTotalPrice() {
            return MathUtil.stringKeep2Decimal(totalPrice);
        }

        public String getProcessPrice() {
            return MathUtil.stringKeep2Decimal(processPrice);
        }

        public String getPrice() {
            return MathUtil.stringKeep2Decimal(price);
        }
    }

    /**
     * Builds a fresh list in a fixed order: all sales, then returns, then exchanges, each tagged
     * with its Chinese title. A null list is skipped, so with all three null the result is empty,
     * not null. Example: two sales, null returns and one exchange give three items ordered sale,
     * sale, exchange.
     */
    public List<ProductDetailItem> getProductDetailList() {
        List<ProductDetailItem> list = new ArrayList<>();
        if (saleList != null)
            for (SaleListBean bean : saleList) {
                ProductDetailItem item = new ProductDetailItem("销售", bean);
                list.add(item);
            }

        if (returnList != null)
            for (ReturnListBean bean : returnList) {
                ProductDetailItem item = new ProductDetailItem("退换", bean);
                list.add(item);
            }

        if (changeList != null)
            for (ChangeListBean bean : changeList) {
                ProductDetailItem item = new ProductDetailItem("调换", bean);
                list.add(item);
            }
        return list;
    }
}
