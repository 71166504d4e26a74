/*
 * Carves a random maze into a height-by-width grid of ints, where 1 is wall and 0 is passage. The
 * constructor fills every cell with wall. generateMaze opens the start cell and runs a recursive
 * depth-first walk. The walk jumps two cells at a time and knocks out the wall cell between,
 * leaving a one-cell wall lattice between corridors. getMaze hands back the live array, so it
 * shows the carved result only after generateMaze has run.
 */
import java.util.Arrays;
import java.util.Collections;

public class MazeGenerator {
    private final int height;
    private final int width;
    /**
     * Indexed as maze[x][y], where x runs over height and y over width.
     */
    private final int[][] maze;

    public MazeGenerator(int height, int width) {
        this.height = height;
        this.width = width;
        this.maze = new int[height][width];
        for (int i = 0; i < height; i++) {
            Arrays.fill(maze[i], 1);
        }
    }

    private enum Direction {
        NORTH(0, -1), SOUTH(0, 1), EAST(1, 0), WEST(-1, 0);

        final int dx;
        final int dy;

        Direction(int dx, int dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }

    /**
     * startX and startY are not bounds-checked here. The walk reaches only cells whose coordinates
     * differ from the start by even amounts, so an odd start such as (1,1) keeps corridors off the
     * border.
     */
    public void generateMaze(int startX, int startY) {
        maze[startX][startY] = 0;
        dfs(startX, startY);
    }

    private void dfs(int x, int y) {
        Direction[] directions = Direction.values();
        // Arrays.asList writes through to the array, so shuffling the list reorders directions in
        // place and each cell tries its neighbours in random order.
        Collections.shuffle(Arrays.asList(directions));

        for (Direction dir : directions) {
            int nx = x + 2 * dir.dx;
            int ny = y + 2 * dir.dy;

            // A target still equal to 1 has never been visited, so every cell is carved at most
            // once and no loops form.
            if (isInBounds(nx, ny) && maze[nx][ny] == 1) {
                // Subtracting one step from the target gives the wall cell lying between the
                // current cell and the target.
                maze[nx - dir.dx][ny - dir.dy] = 0;
                maze[nx][ny] = 0;
                dfs(nx, ny);
            }
        }
    }

    private boolean isInBounds(int x, int y) {
        // The bounds are strict, so row 0, row height-1, column 0 and column width-1 are never
        // targets, leaving a solid outer wall.
        return x > 0 && x < height - 1 && y > 0 && y < width - 1;
    }

    public int[][] getMaze() {
        return maze;
    }
}
