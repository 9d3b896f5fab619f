package s;

/**
 * One asynchronous request, as handed back to its {@link q_2}.
 */
public class d_2 {
}
