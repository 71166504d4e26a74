/*
 * Keeps an ordered list of ASong entries and gives index-based access to each entry's image name,
 * name and lock state, plus unlock_all, which sets every status to "unlock".
 */
package com.gardevo.stone.mylibrary;

import java.util.ArrayList;
import java.util.List;

public class ASongList {
    public ASongList() {
        m_asong_list = new ArrayList<ASong>();
    }

    public List<ASong> m_asong_list=null;
    public boolean check_lock(int i){
        // Uses the same exact-match rule as ASong.check_lock; an index outside 0..size()-1 throws
        // IndexOutOfBoundsException.
        int n= m_asong_list.get(i).getM_str_status().compareTo("lock");
        if(n==0)return true;
        return false;
    }

    public void add(ASong obj){
        // The list is a public field that can be replaced, so add does nothing when it is null.
        if(m_asong_list!=null)
            m_asong_list.add(obj);
    }

    public ASong get_obj(int i){
        return m_asong_list.get(i);
    }
    public String get_img_name(int i){
        return m_asong_list.get(i).getM_str_imghead();
    }
    public String get_name(int i){
        return m_asong_list.get(i).getM_strName();
    }

    public void unlock_all(){
        if(m_asong_list==null)return;
        for(int i=0;i<m_asong_list.size();i++)
        { m_asong_list.get(i).setM_str_status("unlock"); }
    }

    public int size(){
        return m_asong_list.size();
    }
}
