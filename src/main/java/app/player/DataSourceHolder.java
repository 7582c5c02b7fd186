/*
 * A data source factory that returns the same FileDataSource instance on every createDataSource
 * call; the controller argument is not kept.
 */
package app.player;

import com.google.android.exoplayer2.upstream.FileDataSource;

import com.google.android.exoplayer2.upstream.DataSource;

// Supplies a fixed file data source
public class DataSourceHolder implements DataSource.Factory {

    public final FileDataSource dataSource;

    public DataSourceHolder(PlayerController controller, FileDataSource param1FileDataSource) {

        this.dataSource = param1FileDataSource;
    }

    @Override
    public DataSource createDataSource() {
        return this.dataSource;
    }
}
