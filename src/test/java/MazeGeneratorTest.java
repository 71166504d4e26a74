/*
 * Checks MazeGenerator's output as a whole. The border must be all wall and every odd-odd cell
 * must be an open room. The open count must equal rooms plus one fewer passage, and every open
 * cell must connect to the start. Together these make the open cells a tree. A depth-first flood
 * fill counts the reachable cells.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.Deque;

public class MazeGeneratorTest {

    /** Open cells reachable from (x, y). */
    static int reachable(int[][] maze, int x, int y) {
        boolean[][] seen = new boolean[maze.length][maze[0].length];
        Deque<int[]> todo = new ArrayDeque<>();
        todo.push(new int[]{x, y});
        seen[x][y] = true;
        int count = 0;
        while (!todo.isEmpty()) {
            int[] cell = todo.pop();
            count++;
            int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] step : steps) {
                int nx = cell[0] + step[0], ny = cell[1] + step[1];
                // There is no bounds check here, because the border cells are always 1. A step
                // from an open cell therefore never leaves the array.
                if (maze[nx][ny] == 0 && !seen[nx][ny]) {
                    seen[nx][ny] = true;
                    todo.push(new int[]{nx, ny});
                }
            }
        }
        return count;
    }

    @Test
    public void generatesAPerfectMazeInsideItsWalls() {
        MazeGenerator generator = new MazeGenerator(11, 13);
        generator.generateMaze(1, 1);
        int[][] maze = generator.getMaze();
        int open = 0;
        for (int x = 0; x < 11; x++) {
            for (int y = 0; y < 13; y++) {
                if (x == 0 || y == 0 || x == 10 || y == 12) assertEquals(1, maze[x][y]);
                if ((x % 2 == 1) && (y % 2 == 1)) assertEquals(0, maze[x][y]);
                open += 1 - maze[x][y];
            }
        }
        // 5 x 6 rooms joined by one passage fewer than rooms: a tree, every room reachable.
        assertEquals(30 + 29, open);
        // Equal counts mean no open cell is cut off from (1, 1).
        assertEquals(open, reachable(maze, 1, 1));
    }

    @Test
    public void theStartIsOpenInTheSmallestMaze() {
        MazeGenerator generator = new MazeGenerator(3, 3);
        generator.generateMaze(1, 1);
        // In a 3 x 3 grid the only room is (1, 1), so the start cell is the one cell that can be
        // open.
        assertEquals(0, generator.getMaze()[1][1]);
    }
}
