package all.in.one.calculator.math.matrix;

/** Solves a system of linear equations given as its augmented matrix, by Gauss-Jordan elimination. */
public final class MatrixSolver {

    private MatrixSolver() {}

    /**
     * Reduces the n x (n + 1) matrix in place to the identity beside the solution, which the last column
     * then holds. With {@code partialPivoting} each step takes the row of the largest pivot, else the first
     * row whose pivot is not zero. Throws an ArithmeticException when the system has no single solution.
     */
    public static void solve(double[][] matrix, boolean partialPivoting) {

        int n = matrix.length;
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int row = col + 1; row < n && (partialPivoting || matrix[pivot][col] == 0); row++) {
                if (Math.abs(matrix[row][col]) > Math.abs(matrix[pivot][col])) {
                    pivot = row;
                }
            }
            if (matrix[pivot][col] == 0) {
                throw new ArithmeticException("The system has no single solution");
            }
            double[] swap = matrix[col];
            matrix[col] = matrix[pivot];
            matrix[pivot] = swap;

            double divisor = matrix[col][col];
            for (int k = col; k <= n; k++) {
                matrix[col][k] /= divisor;
            }
            for (int row = 0; row < n; row++) {
                double factor = matrix[row][col];
                if (row != col && factor != 0) {
                    for (int k = col; k <= n; k++) {
                        matrix[row][k] -= factor * matrix[col][k];
                    }
                }
            }
        }
    }
}
