/*
 * Boards, topics and posts are created, read, changed and removed through a single JPA persistence
 * unit held by a singleton. Every public method passes a lambda to inTransaction, or to change for
 * work with no result; inTransaction opens a manager, begins, applies the work, commits and closes
 * the manager in finally. Inserts look up related rows by id inside the same transaction, so new
 * rows link to managed instances. Updates and deletes load the row by id first, so the change is
 * written when the transaction commits.
 */
package database;

import forum.Board;
import forum.Post;
import forum.Topic;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.hibernate.Hibernate;

import util.DateUtil;

/**
 * The one store of boards, topics and posts: the "forum" persistence unit. Each call works in an
 * EntityManager of its own and hands back detached entities, so none keeps a stale collection.
 */
public class Database {
    // Kept here so that the level set below holds; the console shows the forum's text only.
    private static final Logger hibernateLog = Logger.getLogger("org.hibernate");
    /**
     * Made once, when the class loads. Hibernate builds a Board while the unit starts, and that
     * Board's getInstance() gets null then instead of making a second Database.
     */
    private static final Database instance = new Database();

    /**
     * Built once in the constructor and shared by every call; each call takes a fresh
     * EntityManager from it.
     */
    private final EntityManagerFactory factory;

    private Database() {
        // Set before the factory is built, so Hibernate's start-up messages below SEVERE are
        // already filtered out.
        hibernateLog.setLevel(Level.SEVERE);
        factory = Persistence.createEntityManagerFactory("forum");
    }

    public static Database getInstance() {
        return instance;
    }

    /**
     * If the work or the commit throws, the commit is not reached, finally still closes the
     * manager, and the exception goes to the caller.
     */
    private <T> T inTransaction(Function<EntityManager, T> work) {
        EntityManager manager = factory.createEntityManager();
        try {
            manager.getTransaction().begin();
            T result = work.apply(manager);
            manager.getTransaction().commit();
            return result;
        } finally {
            manager.close();
        }
    }

    /**
     * Adapts a Consumer to inTransaction by returning null, for writes that have nothing to hand
     * back.
     */
    private void change(Consumer<EntityManager> work) {
        inTransaction(manager -> {
            work.accept(manager);
            return null;
        });
    }

    /**
     * The id is read from the returned board after the commit and after the manager is closed.
     */
    public int insertBoard(String nameBoard) {
        return inTransaction(manager -> {
            Board board = new Board();
            board.setNameBoard(nameBoard);
            manager.persist(board);
            return board;
        }).getIdBoard();
    }

    public Board selectBoard(int idBoard) {
        return inTransaction(manager -> {
            Board board = manager.find(Board.class, idBoard);
            // Topics are loaded while the manager is still open, so a caller can read them
            // afterwards; an unknown id yields null.
            if (board != null)
                Hibernate.initialize(board.getTopics());
            return board;
        });
    }

    public List<Board> selectAllBoards() {
        return inTransaction(manager -> manager
                .createQuery("select b from Board b order by b.idBoard", Board.class)
                .getResultList());
    }

    /**
     * An unknown id makes find return null, so setNameBoard throws before the commit and nothing
     * is written.
     */
    public void updateBoard(int idBoard, String nameBoard) {
        change(manager -> manager.find(Board.class, idBoard).setNameBoard(nameBoard));
    }

    public void deleteBoard(int idBoard) {
        // The row is loaded first because remove takes an entity, not an id.
        change(manager -> manager.remove(manager.find(Board.class, idBoard)));
    }

    public Topic insertTopic(Board board, String nameTopic) {
        return inTransaction(manager -> {
            // The board passed in is looked up again by id, so the new topic refers to a Board
            // managed by this manager.
            Topic topic = new Topic(nameTopic, manager.find(Board.class, board.getIdBoard()),
                    DateUtil.getLocalDate());
            manager.persist(topic);
            return topic;
        });
    }

    public Topic selectTopic(int idTopic) {
        // find returns null for an id with no row; the tests rely on this after deletes.
        return inTransaction(manager -> manager.find(Topic.class, idTopic));
    }

    public List<Topic> selectAllTopicsOnBoard(int idBoard) {
        // Filters through the board association and orders by topic id, so topics come back in id
        // order.
        return inTransaction(manager -> manager
                .createQuery("select t from Topic t where t.board.idBoard = :idBoard order by t.id",
                        Topic.class)
                .setParameter("idBoard", idBoard)
                .getResultList());
    }

    public void updateTopic(int idTopic, String nameTopic) {
        change(manager -> manager.find(Topic.class, idTopic).setName(nameTopic));
    }

    public void deleteTopic(int idTopic) {
        change(manager -> manager.remove(manager.find(Topic.class, idTopic)));
    }

    public Post insertPost(Topic topic, String author, String message) {
        return inTransaction(manager -> {
            Post post = new Post(author, message, topic.getId(), DateUtil.getLocalDate());
            // The topic is looked up again by id so that the post's link is to a managed Topic.
            post.setTopic(manager.find(Topic.class, topic.getId()));
            manager.persist(post);
            return post;
        });
    }

    public Post selectPost(int idPost) {
        return inTransaction(manager -> manager.find(Post.class, idPost));
    }

    public List<Post> selectAllPostsOnTopic(int idTopic) {
        // Filters through the topic association and orders by post id, so posts come back in id
        // order.
        return inTransaction(manager -> manager
                .createQuery("select p from Post p where p.topic.id = :idTopic order by p.id",
                        Post.class)
                .setParameter("idTopic", idTopic)
                .getResultList());
    }

    public void updatePost(int idPost, String message) {
        change(manager -> manager.find(Post.class, idPost).setMessage(message));
    }

    public void deletePost(int idPost) {
        // Removal of a topic or board is cascaded through their mappings; here only the post
        // itself is removed.
        change(manager -> manager.remove(manager.find(Post.class, idPost)));
    }
}
