package s;

import java.io.IOException;

/**
 * Answer of an asynchronous request: the failure, or the response.
 */
public interface q_2 {
    void b(d_2 call, IOException e);

    void b(d_2 call, ag_2 response) throws IOException;
}
