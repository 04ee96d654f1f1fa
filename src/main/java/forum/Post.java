/*
 * A single forum message holding its author, text and posting date, persisted as an entity with a
 * generated id. Its topic is joined through the idTopic column. The constructor fills only author,
 * message and date, so the topic is set through setTopic.
 */
package forum;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Post {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private int id;
    private String message;
    private String author;
    /**
     * java.sql.Date, whose toString, used by Main's post listing, prints only year, month and day.
     */
    private Date posted;
    @ManyToOne
    @JoinColumn(name = "idTopic")
    private Topic topic;

    public Post() {}

    public Post(String author, String message, int idTopicThisPost, Date posted) {
        this.message = message;
        this.author = author;
        this.posted = posted;
    }

    public int getId() {
        return this.id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setPosted(Date posted) {
        this.posted = posted;
    }

    public Date getPosted() {
        return this.posted;
    }

    public Topic getTopic() {
        return this.topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
