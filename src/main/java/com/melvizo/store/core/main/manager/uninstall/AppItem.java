/*
 * Mutable row record shared by the list: a section title, a divider or an installed app, with its
 * size filled in once measured.
 */
package com.melvizo.store.core.main.manager.uninstall;

public class  AppItem{
    public int type;
    public int weight;
    public String key;
    public String title;
    public Object icon;
    public String label;
    public String packageName;
    public String sizeText = null;
    public long sizeBytes = Long.MAX_VALUE;
    
    @Override
    public String toString() {
        return "[" + label + "] weight " + weight;
    }
}
