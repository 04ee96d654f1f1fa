/*
 * Interactive console loop over the forum. Each pass lists all boards, reads a menu choice and
 * runs it, until option 0 clears the run flag. Viewing a board's topics enters a nested loop that
 * relists that board's topics on every pass, and viewing a topic's posts enters a third loop
 * inside that one. Entering 0 at an inner menu returns to the menu above. All state sits in static
 * fields shared across these loops: the Scanner on standard input, the Database instance and the
 * last option read at each level.
 */
package main;

import database.Database;

import forum.Board;
import forum.Post;
import forum.Topic;

import java.util.List;
import java.util.Scanner;

public class Main {
    /**
     * main checks this before every pass, and only option 0 in the top menu sets it to false.
     */
    public static boolean run = true;

    /**
     * Last option read at each menu level. The nested loops test optionTopic and optionPost to
     * decide whether to keep going.
     */
    public static int optionMain;
    public static int optionTopic;
    public static int optionPost;

    public static Scanner input = new Scanner(System.in);
    public static Database database = Database.getInstance();

    public static void main(String[] args) {
        setRunner(true);

        while (isRunning()) {
            execute();
        }
    }

    public static boolean isRunning() {
        return run;
    }

    public static void setRunner(boolean runner) {
        run = runner;
    }

    public static void execute() {
        showBoards();

        painelMain();
        // A non-numeric entry becomes -1, which falls to the invalid-option branch instead of
        // throwing.
        optionMain = input.hasNextInt() ? input.nextInt() : -1;
        // Consumes the rest of the line, or all of a non-numeric one, so the next nextLine reads the
        // user's fresh input; the same pairing follows each nextInt below.
        input.nextLine();

        switch (optionMain) {
            case 0:
                System.out.println("Finished");
                setRunner(false);
                break;
            case 1:
                System.out.println("[1] - Create a Board Selected");

                System.out.println("Give a name: ");
                String name = input.nextLine();
                System.out.flush();

                // The Board constructor performs the insert itself, so the new object is not kept.
                new Board(name);
                break;
            case 2:
                System.out.println("[2] - View Topics Selected");

                System.out.println("Board's ID: ");
                int idBoard = input.nextInt();
                input.nextLine();

                // Primed with a non-zero value so the topics loop runs at least once.
                optionTopic = 1;
                // Fetched once for this visit. Create, delete and update go through this object,
                // while showTopics re-reads the list on each pass.
                Board board = database.selectBoard(idBoard);

                while (optionTopic != 0) {
                    showTopics(idBoard);

                    painelTopics();
                    optionTopic = input.hasNextInt() ? input.nextInt() : -1;
                    input.nextLine();

                    switch (optionTopic) {
                        case 0:
                            break;
                        case 1:
                            System.out.println("[1] - Create a new Topic - Selected");
                            System.out.println("Topic Name: ");
                            String nameTopic = input.nextLine();
                            System.out.flush();

                            board.createTopic(nameTopic);

                            // continue skips the "Going Up" line after the switch. That line is
                            // reached only when the switch breaks, on option 0 or after the posts
                            // loop ends.
                            continue;
                        case 2:
                            System.out.println("[2] - Delete a Topic - Selected");
                            System.out.println("Topic ID: ");
                            int idTopic = input.nextInt();
                            input.nextLine();

                            board.deleteTopic(idTopic);
                            continue;
                        case 3:
                            System.out.println("[3] - Update a Topic Name - Selected");
                            System.out.println("Topic ID: ");
                            idTopic = input.nextInt();
                            input.nextLine();

                            System.out.println("Give a new name: ");
                            nameTopic = input.nextLine();
                            System.out.flush();

                            // The topic is loaded, renamed in memory and then passed to
                            // updateTopic, which writes its id and new name back.
                            Topic topic = board.getTopic(idTopic);
                            topic.setName(nameTopic);
                            board.updateTopic(topic);
                            continue;
                        case 4:
                            System.out.println("[4] - View Posts - Selected");
                            System.out.println("Topic ID: ");
                            idTopic = input.nextInt();
                            input.nextLine();

                            // Primed with a non-zero value so the posts loop body runs. The loop
                            // ends only when a read sets optionPost to 0.
                            optionPost = 1;
                            while (true) {
                                if (optionPost == 0)
                                    break;

                                showPosts(idTopic);

                                painelPosts();
                                optionPost = input.hasNextInt() ? input.nextInt() : -1;
                                input.nextLine();


                                switch (optionPost) {
                                    case 0:
                                        System.out.println("Going Up");
                                        // This break leaves only the switch. The zero check at the
                                        // top of the while loop is what then ends the posts loop.
                                        break;
                                    case 1:
                                        System.out.println("[1] - Create a new Post - Selected");
                                        System.out.println("Give an Author Name: ");
                                        String author = input.nextLine();
                                        System.out.flush();
                                        System.out.println("Give a Message: ");
                                        String message = input.nextLine();
                                        System.out.flush();

                                        // The topic is selected again by id for each new post, so
                                        // createPost gets the stored topic rather than the one
                                        // from the topic menu.
                                        topic = database.selectTopic(idTopic);
                                        board.createPost(topic, author, message);

                                        break;
                                    case 2:
                                        System.out.println("[2] - Delete a Post - Selected");
                                        System.out.println("Give a Post ID: ");
                                        int idPost = input.nextInt();
                                        input.nextLine();

                                        board.deletePost(idPost);
                                        break;
                                    case 3:
                                        System.out.println("[3] - Update a Post Message");
                                        System.out.println("Give a Post ID: ");
                                        idPost = input.nextInt();
                                        input.nextLine();

                                        System.out.println("Give a new Message: ");
                                        message = input.nextLine();
                                        System.out.flush();

                                        // The post is loaded, its message is changed in memory,
                                        // and updatePost writes the id and new message back.
                                        Post post = board.getPost(idPost);
                                        post.setMessage(message);
                                        board.updatePost(post);

                                        break;
                                    default:
                                        System.out.println("Invalid option");
                                        break;
                                }
                                continue;
                            }
                            // Reached once the posts loop ends. optionTopic is still 4 at this
                            // point, so the topics loop carries on after printing "Going Up".
                            break;
                        default:
                            System.out.println("Invalid option");
                            continue;
                    }
                    System.out.println("Going Up");
                }
                break;
            case 3:
                System.out.println("[3] - Delete Board");
                System.out.println("Board's ID: ");
                idBoard = input.nextInt();

                database.deleteBoard(idBoard);
                break;
            default:
                System.out.println("Invalid option");
                break;
        }
    }

    public static void painelMain() {
        System.out.println("Corvin's Forum");
        System.out.println("[1] - Create a Board");
        System.out.println("[2] - View Topics");
        System.out.println("[3] - Delete Board");
        System.out.println("[0] - Exit");
        System.out.println("Select a option");
    }

    public static void painelTopics() {
        System.out.println("[1] - Create a new Topic");
        System.out.println("[2] - Delete a Topic");
        System.out.println("[3] - Update a Topic Name");
        System.out.println("[4] - View Posts");
        System.out.println("[0] - Go Up");
        System.out.println("Select a option");
    }

    public static void painelPosts() {
        System.out.println("[1] - Create a new Post");
        System.out.println("[2] - Delete a Post");
        System.out.println("[3] - Update a Post Message");
        System.out.println("[0] - Go Up");
        System.out.println("Select a option");
    }

    /**
     * Lists every board the database returns. "Board i" is the position in that list, while the ID
     * line shows the value that the other menus ask for.
     */
    public static void showBoards() {
        System.out.println("Board's List");

        List<Board> boards = database.selectAllBoards();

        for (int i = 0; i < boards.size(); i++) {
            System.out.println("Board " + i);
            System.out.println("ID: " + boards.get(i).getIdBoard());
            System.out.println("NAME: " + boards.get(i).getNameBoard());
            System.out.println();
        }
    }

    /**
     * Looks the board up again by id on each call, so topics created, renamed or deleted in the
     * previous pass appear. The "Topics on Board" heading repeats for each topic.
     */
    public static void showTopics(int idBoard) {
        System.out.println("Topic's List");

        Board board = database.selectBoard(idBoard);
        List<Topic> topics = board.getAllTopics();

        for (int i = 0; i < topics.size(); i++) {
            System.out.println("Topics on Board " + idBoard);
            System.out.println("\t ID: " + topics.get(i).getId());
            System.out.println("\t Topic Name: " + topics.get(i).getName());
            System.out.println("\t Date Created: " + topics.get(i).getDate());
            System.out.println();
        }
    }

    /**
     * Reads posts directly from the database by topic id, without going through a Board.
     */
    public static void showPosts(int idTopic) {
        System.out.println("Post's List");

        List<Post> posts = database.selectAllPostsOnTopic(idTopic);

        for (int i = 0; i < posts.size(); i++) {
            System.out.println("\t\t ID: " + posts.get(i).getId());
            System.out.println("\t\t Author: " + posts.get(i).getAuthor());
            System.out.println("\t\t Message: " + posts.get(i).getMessage());
            System.out.println("\t\t Date Posted: " + posts.get(i).getPosted());
            System.out.println();
        }
    }
}
