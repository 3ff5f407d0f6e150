/*
 * Room database holding three entity tables, built once per process as the file app.db and handed
 * out through getInstance. Room's generated subclass fills in the DAO getters.
 */
package app.lib.storage.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.library.room.entity.FuncTabBean;

import app.course.db.FuncTabCache;
import app.course.db.SectionDao;
import app.lib.storage.room.dao.CourseStore;

/**
 * The app's one database: cached sections and courses, and the home function tabs.
 */
@Database(entities = {ChapterBean.SectionBean.class, DBCourseBean.class, FuncTabBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile, so a thread that sees the reference also sees the fully built database in the
    // double-checked lock below.
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton doesn't hold on to whichever
                    // activity first asked for it.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app.db").build();
                }
            }
        }
        return instance;
    }

    public abstract SectionDao getSectionDao();

    public abstract CourseStore getCourseStore();

    public abstract FuncTabCache getFuncTabCache();
}
