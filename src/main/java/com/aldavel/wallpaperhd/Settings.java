/*
 * Plain mutable holder of public long and String fields with no methods, so callers read and write
 * each field directly.
 */
package com.aldavel.wallpaperhd;

public class Settings {

    /**
     * No constructor or initializer runs, so longs start at zero and Strings at null until
     * assigned.
     */
    public long skies;
    public long bubbles;
    public long socio;
    public long uncertain;
    public long wishes;
    public String celeb;
    public String composites;
    public String nissim;
    public String anangaanang;
    public String weddings11;
    public String weddings12;
    public String weddings21;
    public String weddings22;
    public String weddings31;
    public String weddings32;
    public String weddings41;
    public String weddings42;

}
