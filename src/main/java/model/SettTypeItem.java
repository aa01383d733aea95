package model;

/**
 * A tab of a CommonTabLayout: its title.
 */
public interface SettTypeItem {
    String getTitle();
}
