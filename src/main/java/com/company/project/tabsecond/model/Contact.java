package com.company.project.tabsecond.model;

/**
 * Ordering uses only the first character of sortKey, so sortKey has to be non-null and non-empty
 * on both sides.
 */
public class Contact implements Comparable<Contact>{

    public String id;
    public String imgPath;
    public String name;
    public String tel;
    public String position;
    public String positionCh;
    public String pinyinName;

    public String noImg;

    public String sortKey;

    @Override
    public int compareTo(Contact contact) {

        char own = this.sortKey.charAt(0);
        char other = contact.sortKey.charAt(0);

        return (own > other) ? 1 : (own < other ? -1 : 0);

    }

    /**
     * Matches when the key equals sortKey, is contained in pinyinName or is contained in name, all
     * ignoring case. A null key never matches.
     */
    public boolean containsKey(String key){
        boolean contains = false;
        if (key != null) {

            key = key.toUpperCase();

            if (sortKey != null && sortKey.toUpperCase().equals(key)) {
                contains = true;
            } else if (pinyinName != null && pinyinName.toUpperCase().contains(key)) {
                contains = true;
            } else if (name != null && name.toUpperCase().contains(key)) {
                contains = true;
            }
        }
        return contains;
    }

}
