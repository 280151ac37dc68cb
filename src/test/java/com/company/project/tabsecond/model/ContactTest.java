/*
 * Checks Contact's ordering and search matching using plain field assignments, with no Android
 * runtime. compareTo is tested pair by pair and through Collections.sort, and containsKey is
 * tested against each of its three text fields.
 */
package com.company.project.tabsecond.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactTest {

    /**
     * Builds a Contact by writing its sortKey, pinyinName and name fields directly. Null arguments
     * stay null, which the tests use to check how missing fields are handled.
     */
    private static Contact contact(String sortKey, String pinyin, String name) {
        Contact c = new Contact();
        c.sortKey = sortKey;
        c.pinyinName = pinyin;
        c.name = name;
        return c;
    }

    @Test
    public void ordersByFirstLetterOfSortKey() {
        Contact a = contact("A", null, null);
        assertEquals(-1, a.compareTo(contact("Bx", null, null)));
        assertEquals(1, contact("B", null, null).compareTo(a));
        // "A" and "Ay" compare as equal, so only the first character of sortKey counts, not the
        // whole string.
        assertEquals(0, a.compareTo(contact("Ay", null, null)));
        List<Contact> list = new ArrayList<Contact>();
        // Forty keys cycling B, A, C give an unsorted list. After sorting, each first letter must
        // be no greater than the next one.
        for (int i = 0; i < 40; i++) {
            list.add(contact(String.valueOf("BAC".charAt(i % 3)), null, null));
        }
        Collections.sort(list);
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).sortKey.charAt(0) <= list.get(i).sortKey.charAt(0));
        }
    }

    @Test
    public void containsKeyMatchesSortKeyPinyinOrName() {
        Contact c = contact("Z", "zhangsan", "张三");
        assertTrue(c.containsKey("z"));
        assertTrue(c.containsKey("SAN"));
        assertTrue(c.containsKey("张"));
        // "zs" matches the initials of zhangsan but is not a run of characters in any field, so it
        // must not match. "SAN" above matches the pinyin only because case is ignored.
        assertFalse(c.containsKey("zs"));
        assertFalse(c.containsKey("李"));
        assertFalse(c.containsKey(null));
        assertFalse(contact(null, null, null).containsKey("z"));
    }
}
