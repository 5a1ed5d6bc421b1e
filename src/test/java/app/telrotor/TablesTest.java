package app.telrotor;

import static org.junit.Assert.*;

import com.bratelor.common.AddressItemBean;
import com.bratelor.common.DiquDataDef;
import com.bratelor.common.PinYinDataDef;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
	@Test
	public void namesFromAllThreeTablesGetPinyinAndKeypadDigits() {
		PinYinDataDef.pinyinInit();
		// 王, 胡 and 绿 are in PinYinDataDef2's range, 张/三/小/明 in the first table, 赵 in the third
		assertEquals(List.of("WangXiaoMing", "926494266464", "996"), PinYinDataDef.getHanZiPinYin("王小明"));
		assertEquals(List.of("ZhangSan", "94264726", "97"), PinYinDataDef.getHanZiPinYin("张三"));
		assertEquals(List.of("ZhaoHu", "942648", "94"), PinYinDataDef.getHanZiPinYin("赵胡"));
		assertEquals(List.of("Lv", "58", "5"), PinYinDataDef.getHanZiPinYin("绿"));
	}

	static List<String> names(Vector<AddressItemBean> list) {
		return DiquDataDef.getNameList(list);
	}

	@Test
	public void regionListsForProvincesCitiesAndCounties() {
		Vector<AddressItemBean> provinces = DiquDataDef.loadSheng();
		assertEquals(34, provinces.size());
		assertEquals("北京市", provinces.get(0).strName);
		assertEquals(List.of("市辖区"), names(DiquDataDef.loadDi(11)));
		assertTrue(names(DiquDataDef.loadXian(1101)).contains("朝阳区"));
		List<String> hebei = names(DiquDataDef.loadDi(13));
		assertEquals(11, hebei.size());
		assertEquals("石家庄市", hebei.get(0));
		assertTrue(names(DiquDataDef.loadXian(1301)).contains("正定县"));
		List<String> jilin = names(DiquDataDef.loadDi(22));
		assertEquals("长春市", jilin.get(0));
		assertTrue(names(DiquDataDef.loadXian(2201)).contains("南关区"));
		// the last rows of the first table
		assertFalse(DiquDataDef.loadXian(2114).isEmpty());
	}
}
