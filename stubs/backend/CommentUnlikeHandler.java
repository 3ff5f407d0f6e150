/*
 * Stand-in for cancelling a like: the comment is marked not liked (0) and counts one like less.
 */
package backend;

public class CommentUnlikeHandler extends CommentLikeHandler {
    @Override
    int like() {
        return 0;
    }
}
