/*
 * Operations a forum offers over topics and posts, implemented by Board, which passes each one to
 * the database. getPosts pages a topic's posts by a starting index and a count.
 */
package interfaces;

import forum.Post;
import forum.Topic;

import java.util.List;

public interface Forum {
    List<Topic> getTopics();

    Topic getTopic(int idTopic);

    Topic createTopic(String nameTopic);

    void updateTopic(Topic topic);

    void deleteTopic(int idTopic);

    void deletePost(int idPost);

    void updatePost(Post post);

    Post createPost(Topic topic, String author, String message);

    List<Post> getPosts(int topicId, int first, int count);
}
