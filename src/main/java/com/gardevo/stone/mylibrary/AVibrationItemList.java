/*
 * Keeps an ordered, growable list of AVibrationItem entries that callers add, replace, remove and
 * read by zero-based position. It also keeps a cursor, m_nCurrentIndex, for stepping through the
 * entries in a loop. Read helpers such as get_duration and GetUID return -1 for a negative
 * position instead of reading the list. The cursor is moved with VibrationItemIndexPlusPlus and
 * read through GetVibrationItemSeq or getM_nCurrentIndex, which reset it to 0 when it has run past
 * the end, so it keeps cycling even after items are removed.
 */
package com.gardevo.stone.mylibrary;

import java.util.ArrayList;
import java.util.List;

//the list of @AVibrationItem
public class AVibrationItemList
{
    List<AVibrationItem> m_list = null;
    int m_nCurrentIndex = 0;//m_nCurrentIndex wraps back to 0 once it reaches m_list.size()

    public AVibrationItemList() {
        m_list = new ArrayList<AVibrationItem>();
    }

    public int get_duration(int pos){
        if(pos>=0){
            return m_list.get(pos).getM_nItemDuration();
        }else
            return -1;
    }

    public long GetPause(int pos){
        if(pos>=0){
            return  m_list.get(pos).getM_nItemPause();
        }else
            return -1;
    }

    public int GetAmp(int pos){
        if(pos>=0){
            return m_list.get(pos).getM_nItemAmp();
        }else
            return -1;
    }

    public void add_record(int pos, AVibrationItem item){
        m_list.add(pos,item);
    }

    public void add_record(AVibrationItem item){

        m_list.add(item);
    }

    /**
     * Returns the backing list itself, so additions or removals made through it change this
     * object's contents and size.
     */
    public List<AVibrationItem> GetList(){
        return m_list;
    }

    public void SetAllCurrentProgressZero(){
        for (AVibrationItem item : m_list)
        {
            item.setM_nCurrentProgress(0);
        }
    }
    public void SetCurrentProgress(int pos,int value){
        m_list.get(pos).setM_nCurrentProgress(value);
    }

    public int GetCurrentProgress(int pos){
        return m_list.get(pos).getM_nCurrentProgress();
    }

    /**
     * Appends a new item built from the arguments; unlike update_vibration_item, it leaves the uid
     * unset.
     */
    public void AddVibrationItem(long pattern_id,int nAmp,int nDuration,int nPause) {

        AVibrationItem item = new AVibrationItem();
        item.setM_pattern_id(pattern_id);
        item.setM_nItemAmp(nAmp);
        item.setM_nItemPause(nPause);
        item.setM_nItemDuration(nDuration);

        m_list.add(item);

    }

    /**
     * Returns the item under the cursor without advancing it; if removals left the cursor at or
     * past the end, it is first reset to 0.
     */
    public AVibrationItem GetVibrationItemSeq(){
        if(m_nCurrentIndex>=m_list.size())
            m_nCurrentIndex = 0;
        return  m_list.get(m_nCurrentIndex);
    }

    public int getM_nCurrentIndex() {
        if(m_nCurrentIndex>=m_list.size())
            m_nCurrentIndex = 0;
        if(m_nCurrentIndex<0)
            m_nCurrentIndex =0;

        return m_nCurrentIndex;
    }

    public void setM_nCurrentIndex(int m_nCurrentIndex) {
        this.m_nCurrentIndex = m_nCurrentIndex;
    }

    /**
     * Moves the cursor forward and wraps it: with three items, index 2 becomes 3, which is then
     * reset to 0.
     */
    public void VibrationItemIndexPlusPlus(){
        m_nCurrentIndex++;

        if(m_nCurrentIndex>=m_list.size()){
            m_nCurrentIndex = 0;
        }

    }

    void ForLoop(){
        for (AVibrationItem item : m_list) {
            item.getM_nItemDuration();
            item.getM_nItemPause();
            item.getM_nItemAmp();
        }
    }

    public AVibrationItem GetVibrationItem(int pos){

        return  m_list.get(pos);
    }

    /**
     * Replaces the element at pos with a newly built item rather than changing the existing one,
     * so fields not set here, such as current progress, take the value a new AVibrationItem starts
     * with.
     */
    public void update_vibration_item(int pos,long uid,long pattern_id,int nAmp,int nDuration,int nPause) {
        AVibrationItem item = new AVibrationItem();
        item.setM_uid(uid);
        item.setM_pattern_id(pattern_id);
        item.setM_nItemAmp(nAmp);
        item.setM_nItemDuration(nDuration);
        item.setM_nItemPause(nPause);
        m_list.set(pos,item);
    }

    public void RemoveRecord(int pos){
        if(pos>=0)
            m_list.remove(pos);
    }

    public void RemoveAllRecord(){

        m_list.clear();
    }

    public int GetSize(){
        return m_list.size();
    }

    //从零开始
    public long GetUID(int pos){
        if(pos>=0){
            return m_list.get(pos).getM_uid();
        }else
            return -1;
    }
}
