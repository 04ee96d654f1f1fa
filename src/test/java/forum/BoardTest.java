/*
 * Tests Board's paging of a topic's posts and the renaming of a stored board, against the same
 * store Database uses. Expected values are read back through Database, so each check compares
 * Board's results with what the store holds.
 */
package forum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import database.Database;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Board's calls that no menu reaches, on a board taken from the store as a caller takes one.
 */
class BoardTest {
    private final Database database = Database.getInstance();

    /**
     * Lists are compared by id, because the entities come from different managers.
     */
    private static List<Integer> ids(List<Post> posts) {
        return posts.stream().map(Post::getId).collect(Collectors.toList());
    }

    @Test
    void getPostsReturnsTheSliceFromFirstOfAtMostCount() {
        Board board = new Board("Pages");
        Topic topic = board.createTopic("Five posts");
        for (int i = 0; i < 5; i++)
            board.createPost(topic, "ann", "p" + i);
        // The expected order is id order, since selectAllPostsOnTopic sorts by post id.
        List<Integer> all = ids(database.selectAllPostsOnTopic(topic.getId()));

        // With five posts, first 0 count 3 gives the first three; first 3 count 3 gives only the
        // last two, as fewer remain.
        assertEquals(all.subList(0, 3), ids(board.getPosts(topic.getId(), 0, 3)));
        assertEquals(all.subList(3, 5), ids(board.getPosts(topic.getId(), 3, 3)));
        assertEquals(all, ids(board.getPosts(topic.getId(), 0, 5)));
        // A start at or past the end, here 5 of 5, and a count of 0 both give null rather than an
        // empty list.
        assertNull(board.getPosts(topic.getId(), 5, 3));
        assertNull(board.getPosts(topic.getId(), 0, 0));
    }

    @Test
    void storedBoardIsRenamedAndListsItsTopics() {
        int idBoard = new Board("Old name").getIdBoard();
        // Reloaded through selectBoard so its topics are already loaded, as they are for any
        // caller.
        Board board = database.selectBoard(idBoard);
        Topic first = board.createTopic("First");
        Topic second = board.createTopic("Second");

        board.updateThisBoard("New name");

        // Read back in a new call, so the name and topics asserted come from the store.
        Board stored = database.selectBoard(idBoard);
        assertEquals("New name", stored.getNameBoard());
        assertEquals(Set.of(first.getId(), second.getId()),
                stored.getTopics().stream().map(Topic::getId).collect(Collectors.toSet()));
    }
}
