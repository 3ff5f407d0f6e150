/*
 * Room DAO for cached courses in the db_course_bean table, looked up and deleted by id.
 */
package app.lib.storage.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torlavex.library.room.entity.DBCourseBean;

import java.util.List;

/**
 * 已缓存课程
 */
@Dao
public interface CourseStore {

    /**
     * Returns null when no course has that id.
     */
    @Query("select * from db_course_bean where id = :courseId")
    DBCourseBean getCourse(String courseId);

    /**
     * A course already stored under the same primary key is overwritten, so adding it twice keeps
     * one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addCourse(DBCourseBean course);

    /**
     * Stores the course's new downloaded count.
     */
    @Update
    void updateCourse(DBCourseBean course);

    @Query("select * from db_course_bean")
    List<DBCourseBean> getCourses();

    @Query("delete from db_course_bean where id = :courseId")
    void deleteCourse(String courseId);
}
