/*
 * A forum board that is both a persisted entity and the entry point for creating, reading,
 * updating and deleting topics and posts. Each of these operations is passed to the shared
 * Database instance and keyed by a board, topic or post id; none of them works on lists held in
 * memory. Constructing a Board with a name inserts it through the database straight away and
 * stores the returned id. Later id-based calls such as getAllTopics and updateThisBoard use that
 * id. getPosts adds paging over the posts the database returns for a topic.
 */
package forum;

import database.Database;

import interfaces.Forum;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

@Entity
public class Board implements Forum {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private int idBoard;
    private String nameBoard;
    /**
     * Topics point back through their own board field, and removing a board cascades the removal
     * to its topics.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "board")
    final private List<Topic> topics = new ArrayList<>();
    /**
     * Not persisted, so a Board built by the persistence layer through the no-argument constructor
     * also takes the same Database instance.
     */
    @Transient
    private Database database = Database.getInstance();

    public Board() {}

    public Board(String nameBoard) {
        this.nameBoard = nameBoard;

        // Inserting here means idBoard is already set when the constructor returns.
        insertBoard(nameBoard);
    }

    public void insertBoard(String nameBoard) {
        // Later calls on this object that take the board id use the value set here.
        idBoard = database.insertBoard(nameBoard);
    }

    public void setNameBoard(String nameBoard) {
        this.nameBoard = nameBoard;
    }

    public String getNameBoard() {
        return nameBoard;
    }

    public int getIdBoard() {
        return idBoard;
    }

    public List<Topic> getAllTopics() {
        return database.selectAllTopicsOnBoard(idBoard);
    }

    @Override
    public Topic getTopic(int idTopic) {
        return database.selectTopic(idTopic);
    }

    public Post getPost(int idPost) {
        return database.selectPost(idPost);
    }

    @Override
    public Topic createTopic(String nameTopic) {
        return database.insertTopic(this, nameTopic);
    }

    public void updateThisBoard(String name) {
        database.updateBoard(idBoard, name);
    }

    @Override
    public void updateTopic(Topic topic) {
        database.updateTopic(topic.getId(), topic.getName());
    }

    @Override
    public void deleteTopic(int idTopic) {
        database.deleteTopic(idTopic);
    }

    @Override
    public void deletePost(int idPost) {
        database.deletePost(idPost);
    }

    @Override
    public Post createPost(Topic topic, String author, String message) {
        return database.insertPost(topic, author, message);
    }

    // Returns null when count is zero or first is past the topic's last post.
    @Override
    public List<Post> getPosts(int topicId, int first, int count) {
        List<Post> subListPosts = null;

        // End index passed to subList, which excludes it: first=0, count=3 gives end 3, so
        // subList(0, 3) holds posts 0, 1 and 2.
        int end = first + count;

        if (count != 0) {
            List<Post> posts = database.selectAllPostsOnTopic(topicId);

            // Clamping to size lets a range that reaches the end yield the posts up to the last.
            end = end > posts.size() ? posts.size() : end;

            // If first is at or past the end, the result stays null. With 5 posts, first=5 gives
            // null, while first=3 and count=10 clamps end to 5 and returns posts 3 and 4.
            if (first < posts.size())
                subListPosts = new ArrayList<>(posts.subList(first, end));
        }
        return subListPosts;
    }

    @Override
    public void updatePost(Post post) {
        database.updatePost(post.getId(), post.getMessage());
    }

    @Override
    public List<Topic> getTopics() {
        // Returns the mapped topics field itself rather than querying the database as getAllTopics
        // does.
        return topics;
    }

    public List<Board> getAllBoards() {
        return database.selectAllBoards();
    }
}
