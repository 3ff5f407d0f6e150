/*
 * Room data-access interface for section rows in db_section_bean. It can insert or replace one
 * section, delete one or many, and list full sections or only their ids, either for one courseId
 * or for the whole table.
 */
package app.course.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torlavex.library.room.entity.ChapterBean;

import java.util.List;

@Dao
public interface SectionDao {
    /**
     * On a key conflict the existing row is replaced, so inserting a section again with the same
     * key overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSection(ChapterBean.SectionBean bean);

    /**
     * Each bean is matched by primary key; the implementation deletes by id.
     */
    @Delete
    void deleteSection(ChapterBean.SectionBean bean);

    @Delete
    void deleteSections(List<ChapterBean.SectionBean> beans);

    @Query("select * from db_section_bean where courseId=:courseId")
    List<ChapterBean.SectionBean> getSectionsByCourse(String courseId);

    @Query("select * from db_section_bean")
    List<ChapterBean.SectionBean> getAllSections();

    @Query("select id from db_section_bean where courseId=:courseId")
    List<String> getSectionIdsByCourse(String courseId);
}
