/*
 * One page of discount records plus the server's paging counters.
 */
package com.company.project.tabthree.model;

import java.util.List;

public class DiscountData {

    public int pageSize;
    public int total;
    public int pageNumber;
    public int totalPages;
    public List<Discounts> content;
}
