/*
 * Writes rows of values into an HSSF sheet below a header row, and reads a whole file into a byte
 * array.
 */
package cn.com.qj.bff.common.util;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public class ExportExcelUtlis {

	/**
	 * 表头行之下（从index+1行起）写入数据，每个值一个单元格
	 */
	public static void exportExcel(HSSFSheet sheet, HSSFRow row, String[] headers, List<Object[]> dataList, String pattern, int index) {
		for (Object[] data : dataList) {
			// Pre-increment: with the header on row 0 and index 0, the first data row is row 1,
			// the next row 2, and so on.
			row = sheet.createRow(++index);
			// Columns past the header count are dropped, and a shorter array leaves its trailing
			// cells uncreated.
			for (int i = 0; i < data.length && i < headers.length; i++) {
				// Null values become empty strings, and other values are written as their
				// toString() text.
				row.createCell(i).setCellValue(null == data[i] ? "" : data[i].toString());
			}
		}
	}

	public static byte[] InputStreamByteArray(String path) throws Exception {
		return Files.readAllBytes(Paths.get(path));
	}
}
