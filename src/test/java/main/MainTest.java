/*
 * Drives Main's console menus with scripted input and checks both the printed text and what
 * Database holds afterwards. type puts a buffer in place of System.out and a Scanner over the
 * script in Main.input, runs main, then restores the console. The store is shared across tests, so
 * each test finds its own rows by the ids returned on insert or by their place in id order, never
 * assuming an empty store. The last test starts a separate JVM twice in a temporary folder to show
 * that data outlives a restart.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import database.Database;

import forum.Board;
import forum.Post;
import forum.Topic;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.DateUtil;

/**
 * Each menu job typed into Main as a user would; the store is target/forum.mv.db.
 */
class MainTest {
    private final Database database = Database.getInstance();
    /**
     * Taken from the same source that stamps new topics and posts, so expected lines can include
     * the date.
     */
    private final String today = DateUtil.getLocalDate().toString();

    private String type(String lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes all printed text reach the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            Main.input = new Scanner(lines);
            Main.main(new String[0]);
        } finally {
            // Restored in finally, so a failing script does not leave later output in the buffer.
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    void startShowsBoardsAndMenuAndExitEnds() {
        // A single 0 leaves the top menu at once.
        String out = type("0\n");

        assertTrue(out.startsWith("Board's List\n"));
        assertTrue(out.endsWith("[0] - Exit\nSelect a option\nFinished\n"));
    }

    @Test
    void createdBoardsAreListed() {
        String out = type("1\nFirst board\n1\nSecond board\n0\n");

        List<Board> boards = database.selectAllBoards();
        // Boards come back in idBoard order; the test takes the last two as the ones it just made.
        Board first = boards.get(boards.size() - 2);
        Board second = boards.get(boards.size() - 1);
        assertEquals("First board", first.getNameBoard());
        assertEquals("Second board", second.getNameBoard());
        // The listing numbers boards by position from 0, so with seven boards in all the second
        // new one is shown as Board 6.
        assertTrue(out.contains("ID: " + first.getIdBoard() + "\nNAME: First board\n\nBoard "
                + (boards.size() - 1) + "\nID: " + second.getIdBoard() + "\nNAME: Second board\n"));
    }

    @Test
    void unknownOptionShowsEachMenuAgain() {
        int idBoard = database.insertBoard("Options");
        int idTopic = database.insertTopic(database.selectBoard(idBoard), "Options").getId();

        // The script tries 9 at the board menu, enters the board, tries 9, enters the topic's
        // posts, tries 9, then uses three 0s to back out and exit.
        String out = type("9\n2\n" + idBoard + "\n9\n4\n" + idTopic + "\n9\n0\n0\n0\n");

        assertTrue(out.contains("Select a option\nInvalid option\nBoard's List\n"));
        assertTrue(out.contains("Select a option\nInvalid option\nTopic's List\n"));
        assertTrue(out.contains("Select a option\nInvalid option\nPost's List\n"));
    }

    @Test
    void topicsAreCreatedRenamedAndListed() {
        int idBoard = database.insertBoard("Topics");
        // Enters the board, creates two topics, then leaves the board menu and exits.
        type("2\n" + idBoard + "\n1\nFirst\n1\nSecond\n0\n0\n");
        List<Topic> topics = database.selectAllTopicsOnBoard(idBoard);
        int first = topics.get(0).getId();

        // Option 3 takes a topic id and a new name.
        String out = type("2\n" + idBoard + "\n3\n" + first + "\nRenamed\n0\n0\n");

        // The renamed first topic is followed by the untouched second one in the same listing,
        // both dated today.
        assertTrue(out.contains("\t ID: " + first + "\n\t Topic Name: Renamed\n\t Date Created: "
                + today + "\n\nTopics on Board " + idBoard + "\n\t ID: " + topics.get(1).getId()
                + "\n\t Topic Name: Second\n\t Date Created: " + today + "\n"));
    }

    @Test
    void postsAreCreatedChangedDeletedAndListed() {
        int idBoard = database.insertBoard("Posts");
        int idTopic = database.insertTopic(database.selectBoard(idBoard), "Posts").getId();
        // Navigates to the topic's post menu; both scripts start with it.
        String open = "2\n" + idBoard + "\n4\n" + idTopic + "\n";
        type(open + "1\nann\nhello\n1\nbob\nhi\n0\n0\n0\n");
        List<Post> posts = database.selectAllPostsOnTopic(idTopic);
        int kept = posts.get(1).getId();

        // Option 3 changes the message of the kept post, option 2 deletes the first one, leaving
        // one post.
        String out = type(open + "3\n" + kept + "\nhi all\n2\n" + posts.get(0).getId()
                + "\n0\n0\n0\n");

        assertTrue(out.contains("Post's List\n\t\t ID: " + kept + "\n\t\t Author: bob"
                + "\n\t\t Message: hi all\n\t\t Date Posted: " + today + "\n\n[1] - Create"));
        assertTrue(out.contains("Select a option\nGoing Up\nGoing Up\nTopic's List\n"));
        assertEquals(1, database.selectAllPostsOnTopic(idTopic).size());
    }

    @Test
    void deletingATopicRemovesItsPosts() {
        Board board = new Board("Topic delete");
        Topic topic = board.createTopic("Doomed");
        Post post = board.createPost(topic, "ann", "gone soon");
        // The second post is made on a topic read back from the store, the first on the one
        // createTopic returned.
        board.createPost(database.selectTopic(topic.getId()), "bob", "gone too");

        // Enters the board, then option 2 with the topic id deletes it.
        String out = type("2\n" + board.getIdBoard() + "\n2\n" + topic.getId() + "\n0\n0\n");

        assertNull(database.selectTopic(topic.getId()));
        // Null here shows that removing the topic also removed its posts.
        assertNull(database.selectPost(post.getId()));
        assertTrue(out.contains("Topic ID: \nTopic's List\n[1] - Create a new Topic"));
    }

    @Test
    void deletingABoardRemovesItsTopicsAndTheirPosts() {
        Board board = new Board("Board delete");
        Topic topic = board.createTopic("Doomed");
        Post post = board.createPost(topic, "ann", "gone soon");

        // Option 3 with a board id deletes the board from the top menu.
        String out = type("3\n" + board.getIdBoard() + "\n0\n");

        assertNull(database.selectBoard(board.getIdBoard()));
        assertNull(database.selectTopic(topic.getId()));
        assertNull(database.selectPost(post.getId()));
        // Only the listing printed after the delete is searched, since earlier listings still show
        // the board.
        assertFalse(out.substring(out.lastIndexOf("Board's ID: "))
                .contains("ID: " + board.getIdBoard() + "\n"));
    }

    @Test
    void dataLastsFromOneStartToTheNext(@TempDir Path folder) throws Exception {
        // In the empty store made in folder the board, topic and post get ids 1, 2 and 3, which
        // the script uses to navigate.
        String first = start(folder,
                "1\nKept board\n2\n1\n1\nKept topic\n4\n2\n1\nann\nKept post\n0\n0\n0\n");
        // The second run only opens the board and the topic so their listings print.
        String second = start(folder, "2\n1\n4\n2\n0\n0\n0\n");

        assertTrue(first.startsWith("Board's List\n"), first);
        // Exception text or Hibernate's HHH message codes in the output would mean start-up or a
        // call went wrong.
        assertFalse(first.contains("Exception") || first.contains("HHH"), first);
        assertTrue(second.startsWith("Board's List\nBoard 0\nID: 1\nNAME: Kept board\n"));
        assertTrue(second.contains("\t ID: 2\n\t Topic Name: Kept topic\n"));
        assertTrue(second.contains("\t\t ID: 3\n\t\t Author: ann\n\t\t Message: Kept post\n"));
    }

    /**
     * Runs the program in a JVM of its own, started in folder, so that its store is made there.
     */
    private static String start(Path folder, String lines) throws Exception {
        // The child runs with the same Java installation and class path as the tests.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "main.Main").directory(folder.toFile()).redirectErrorStream(true).start();
        process.getOutputStream().write(lines.getBytes(StandardCharsets.UTF_8));
        // Closing stdin gives the child end of input after the script.
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The child must exit with status 0; its output is shown if it does not.
        assertEquals(0, process.waitFor(), out);
        return out;
    }
}
