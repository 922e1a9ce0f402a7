/*
 * Holds one recipe's text fields: id, name, image, preparation, share url and category id, each a
 * String set through its setter. The five-argument constructor fills exactly the fields the
 * favourites table stores, while kategoriid is set only through its own setter.
 */
package com.dranefen.oktayusta.model;

public class Tarif {
    private String tarifAdi;
    private String tarifResim;
    private String tarifHazirlanisi;
    private String _id;
    private String url;
    private String kategoriid;

    /**
     * getAllTarifler uses this constructor and then fills each field through the setters.
     */
    public Tarif() {

    }

    public Tarif(String id,String tarifAdi, String tarifResim, String tarifHazirlanisi, String url) {
        set_id(id);
        setTarifAdi(tarifAdi);
        setTarifResim(tarifResim);
        setTarifHazirlanisi(tarifHazirlanisi);
        setUrl(url);
    }
    /**
     * With this constructor, id and url stay null until set_id and setUrl are called.
     */
    public Tarif(String tarifAdi, String tarifResim, String tarifHazirlanisi) {
        setTarifAdi(tarifAdi);
        setTarifResim(tarifResim);
        setTarifHazirlanisi(tarifHazirlanisi);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTarifAdi() {
        return tarifAdi;
    }

    public void setTarifAdi(String tarifAdi) {
        this.tarifAdi = tarifAdi;
    }

    public String getTarifResim() {
        return tarifResim;
    }

    public void setTarifResim(String tarifResim) {
        this.tarifResim = tarifResim;
    }

    public String getTarifHazirlanisi() {
        return tarifHazirlanisi;
    }

    public void setTarifHazirlanisi(String tarifHazirlanisi) {
        this.tarifHazirlanisi = tarifHazirlanisi;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKategoriid() {
        return kategoriid;
    }

    public void setKategoriid(String kategoriid) {
        this.kategoriid = kategoriid;
    }
}
