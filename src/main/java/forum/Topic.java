/*
 * A topic is mapped as a JPA entity with a generated id, a name, a creation date and the board it
 * belongs to. The posts list is the inverse side of Post.topic, so only Post's column records the
 * link.
 */
package forum;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * Persisted topic; its board link is stored in the idBoard column.
 */
@Entity
public class Topic {
    /**
     * With TABLE generation the provider takes ids from a key table; the int field stays 0 until
     * persist assigns one.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private int id;
    private String name;
    private Date date;
    @ManyToOne
    @JoinColumn(name = "idBoard")
    private Board board;
    /**
     * Deleting a topic cascades the removal to its posts.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "topic")
    final private List<Post> posts = new ArrayList<>();

    /**
     * JPA needs a no-argument constructor to build instances loaded from the store.
     */
    public Topic() {}

    /**
     * Used by insertTopic, which passes a managed board and today's date.
     */
    public Topic(String name, Board board, Date date) {
        this.name = name;
        this.board = board;
        this.date = date;
    }

    public int getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return this.date;
    }
}
