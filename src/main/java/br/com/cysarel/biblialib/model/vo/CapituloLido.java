/*
 * A plain record for syncing read status. VersiculoRepository.naoSincronizados builds one for each
 * fully read chapter, with status 1 and no device id. VersiculoRepository.salvar writes each
 * received status into every verse of that chapter. toMap gives the same fields keyed by name.
 */
package br.com.cysarel.biblialib.model.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * The read status of one chapter as it is synced: status 1 read, 0 unread, and the device that sent it.
 */
public class CapituloLido {
    private long bibliaId;
    private int bookNumber;
    private int chapterNumber;
    private int status;
    private String deviceId;

    /**
     * The empty constructor and setters let a mapper such as Firebase's build instances from
     * stored data.
     */
    public CapituloLido() {
    }

    public CapituloLido(long bibliaId, int bookNumber, int chapterNumber, int status, String deviceId) {
        this.bibliaId = bibliaId;
        this.bookNumber = bookNumber;
        this.chapterNumber = chapterNumber;
        this.status = status;
        this.deviceId = deviceId;
    }

    /**
     * Keys equal the field names, so a record written from this map and one written from the
     * object hold the same keys.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("bibliaId", bibliaId);
        map.put("bookNumber", bookNumber);
        map.put("chapterNumber", chapterNumber);
        map.put("status", status);
        map.put("deviceId", deviceId);
        return map;
    }

    public long getBibliaId() { return bibliaId; }

    public void setBibliaId(long bibliaId) { this.bibliaId = bibliaId; }

    public int getBookNumber() { return bookNumber; }

    public void setBookNumber(int bookNumber) { this.bookNumber = bookNumber; }

    public int getChapterNumber() { return chapterNumber; }

    public void setChapterNumber(int chapterNumber) { this.chapterNumber = chapterNumber; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
