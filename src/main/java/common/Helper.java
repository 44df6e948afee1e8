package common;

/**
 * The type of LogListActivity.helper, which nothing sets or reads.
 */
public final class Helper {
}
