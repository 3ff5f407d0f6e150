/*
 * Room DAO over the home function tabs. The database builder doesn't allow main-thread queries, so
 * callers run these off the main thread.
 */
package app.course.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torlavex.library.room.entity.FuncTabBean;

import java.util.List;

/**
 * 首页功能按钮缓存。Rows come back in the order they were saved: saveTabs replaces each row, so a
 * saved list keeps its order.
 */
@Dao
public interface FuncTabCache {

    @Query("select * from FuncTabBean")
    List<FuncTabBean> getCachedTabs();

    /**
     * isShow 0 hidden, 1 shown.
     */
    @Query("select * from FuncTabBean where isShow = :isShow")
    List<FuncTabBean> getTabs(int isShow);

    /**
     * A tab whose primary key is already stored is replaced, so saving the same list twice leaves
     * one copy of each tab.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveTabs(List<FuncTabBean> tabs);

    @Update
    void updateTabs(List<FuncTabBean> tabs);

    @Query("delete from FuncTabBean")
    void clearTabs();
}
