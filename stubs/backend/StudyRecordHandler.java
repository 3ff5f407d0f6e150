/*
 * Stand-in for the server's study records: recording a watched section marks it finished (2010) in
 * the course's chapter list.
 */
package backend;

public class StudyRecordHandler extends StudyHandler {
    @Override
    int status() {
        return 2010;
    }
}
