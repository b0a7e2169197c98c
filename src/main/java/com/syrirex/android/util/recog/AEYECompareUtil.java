/*
 * Copies face-model files from the app's assets into a compare_model folder on external storage,
 * then turns bitmaps into float feature vectors and scores them against each other through the
 * native face detection and recognition wrappers. init must run first, because it stores the
 * Context that copyToData reads and makes sure the model files exist at the paths getFeature later
 * loads. getFeature may crop the image, converts it to grayscale, searches for faces and extracts
 * features from the first face found. The two compare overloads load the comparison vector file,
 * extract features and rescale each raw score as (score + 600) / 800.
 */
package com.syrirex.android.util.recog;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Base64;

import com.syrirex.android.face.UtilFaceRecog;
import com.syrirex.face.detection.AEYEFaceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AEYECompareUtil {

	public AEYECompareUtil mAeyeCompareUtil;

	/**
	 * Set only by init; if copyToData runs before init, getAssets throws, the exception is caught
	 * and nothing is copied.
	 */
	public Context mContext;

	/**
	 * 返回Compare模块实例
	 * 
	 * @return
	 */
	public static AEYECompareUtil getCompareInstance() {
		// Each call builds a separate instance, so each one needs its own init before copying
		// models.
		return new AEYECompareUtil();
	}

	/**
	 * 初始化，先检查SD卡里面是否拷贝了模型，没有则拷贝一份
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		mContext = ctx;
		
		String comparePath= Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/compare_model";

		if (!getFile(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/compare_model").exists()) {
			getFile(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/compare_model").mkdirs();
		}

		// 拷贝模型
		if (!getFile(comparePath+"/face_represent_vlight_model_v2.xml").exists()) {
			copyToData("face_represent_vlight_model_v2.xml");
		}
		// Only existence is checked, so a file that is already present under the same name is
		// never copied again.
		if (!getFile(comparePath+"/"+ "landmark_model.dat").exists()) {
			copyToData("landmark_model.dat");
		}
		if (!getFile(comparePath+"/" + "Model8_1.dat").exists()) {
			copyToData("Model8_1.dat");
		}
		if (!getFile(comparePath+"/" + "Model8_3.dat").exists()) {
			copyToData("Model8_3.dat");
		}
		if (!getFile(comparePath+"/" + "Model8_5.dat").exists()) {
			copyToData("Model8_5.dat");
		}
		if (!getFile(comparePath+"/" + "Model8_7.dat").exists()) {
			copyToData("Model8_7.dat");
		}
		if (!getFile(comparePath+"/" + "post_modelvis.dat").exists()) {
			copyToData("post_modelvis.dat");
		}
		if (!getFile(comparePath+"/" + "cmp_vlight_model.dat")
				.exists()) {
			copyToData("cmp_vlight_model.dat");
		}
	}

	/**
	 * 根据路径获取文件
	 * 
	 * @param path
	 * @return
	 */
	public static File getFile(String path) {
		return new File(path);
	}

	/**
	 * 通过bitmap获得可比对的特征
	 * 
	 * @param mBitmap2
	 * @return 特征, 切图失败或检测不到人脸时为null
	 */
	public float[] getFeature(Bitmap mBitmap2) {
		// 初始化Raw
		Bitmap mBitmap = null;

		// 进行切图
		if (mBitmap2.getHeight() > 240 && mBitmap2.getWidth() > 240) {
			// Only images with both sides above 240 are cropped: 320x480 goes through
			// AEYE_FaceImage, while 240x300 is used as is because its height is not above 240.
			String bitmaptoString = AEYEFaceUtil.getFaceInstance()
					.AEYE_FaceImage(mBitmap2);
			mBitmap = convertStringToBitmap(bitmaptoString);
		}else {
			mBitmap = mBitmap2;
		}
		// The cropped image arrives as Base64 text, and decoding returns null for text that is not
		// a valid image.
		if (mBitmap == null) {
			return null;
		}

		// 获取正脸坐标
		Rect[] mRect = AEYEFaceUtil.getFaceInstance()
				.AEYE_Search_Face(get_gray(mBitmap),
						mBitmap.getWidth(), mBitmap.getHeight());
		// Only mRect[0] is used below, so when several faces are found the others are ignored.
		if (mRect == null || mRect.length == 0) {
			return null;
		}

		// 初始化识别模块
		long hFaceRec = UtilFaceRecog.getInstance().FaceRecCreate();
		// Reads the model from the directory that init fills; the handle is created and destroyed
		// on every call.
		UtilFaceRecog.getInstance().FaceRecUnserialize(
				hFaceRec,
				"face_represent_vlight_model_v2.xml",
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/compare_model");

		// 识别
		float f[] = UtilFaceRecog.getInstance().FaceRecTransform(hFaceRec,
				get_gray(mBitmap), mBitmap.getWidth(),
				mBitmap.getHeight(), mRect[0]);

		// 销毁识别模块
		UtilFaceRecog.getInstance().FaceRecDestroy(hFaceRec);

		// 加载比对文件
		UtilFaceRecog.getInstance().FaceRecUnserializeFLTVec(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/compare_model/cmp_vlight_model.dat");
		return f;
	}

	/**
	 * 比较两张图片相似度
	 * 
	 * @param srcBitmap1
	 * @param srBitmap2
	 * @return 相似度, 任一张图片检测不到人脸时为null
	 */
	public String AEYE_Bitmap_Compare(Bitmap srcBitmap1,
			Bitmap srBitmap2) {
		float confidence = 0.0f;
		// 加载比对文件
		UtilFaceRecog.getInstance().FaceRecUnserializeFLTVec(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/compare_model/cmp_vlight_model.dat");

		// Both features are computed even when the first one fails, and a missing face in either
		// image makes the result null.
		float[] feature1 = getFeature(srcBitmap1);
		float[] feature2 = getFeature(srBitmap2);
		if (feature1 == null || feature2 == null) {
			return null;
		}

		// 计算比对分数
		confidence = UtilFaceRecog.getInstance().
		FaceRecCalcJointBaysianScore(feature1, feature2);

		// Maps the raw score linearly: -600 gives 0.0, 0 gives 0.75 and 200 gives 1.0.
		String baysianScore = Float.toString((confidence + 600.0f) / 800.0f);
		return baysianScore;
	}

	/**
	 * 图片与多张作比较，并且返回相关的标判信息
	 * 
	 * @param srcBitmap1
	 * @param listBitmap
	 * @return 比分信息, 列表为空时没有比分; 任一张图片检测不到人脸时为null
	 */
	public String AEYE_Bitmap_Compare(Bitmap srcBitmap1,
			List<Bitmap> listBitmap) {
		// 加载比对文件
		UtilFaceRecog.getInstance().FaceRecUnserializeFLTVec(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/compare_model/cmp_vlight_model.dat");

		// 获取第一张图片的比对特征
		float[] srcFeature = getFeature(srcBitmap1);
		if (srcFeature == null) {
			return null;
		}

		// JSON 对象
		JSONObject mres = new JSONObject();

		// 比分列表
		float[] mScoreArray = new float[listBitmap.size()];
		float totalScore = 0.0f;

		// A single image with no face aborts the whole comparison with null and discards the
		// scores already computed.
		for (int i = 0; i < listBitmap.size(); i++) {
			float[] feature = getFeature(listBitmap.get(i));
			if (feature == null) {
				return null;
			}

			float baysianScore = UtilFaceRecog.getInstance()
					.FaceRecCalcJointBaysianScore(
							srcFeature,
							feature);

			mScoreArray[i] = (600.0f + baysianScore) / 800.0f;
			totalScore = totalScore + ((600.0f + baysianScore) / 800.0f);

		}

		// After an ascending sort the last entry is the highest and the first is the lowest. For
		// example, 0.9, 0.6, 0.8 sorts to 0.6, 0.8, 0.9, giving a high of 0.9, a low of 0.6 and an
		// average of 2.3 / 3 ≈ 0.767.
		Arrays.sort(mScoreArray);
		// An empty list returns "{}", which avoids indexing an empty array and dividing by zero.
		if (mScoreArray.length == 0) {
			return mres.toString();
		}
		try {

			// 最终比较结果的信息，最高的，最低的和平均的
			JSONObject contentjson = new JSONObject();

			// Each float is widened to double; put throws JSONException for NaN or infinite
			// values, and then "score" is never attached, so "{}" is returned.
			contentjson.put("最高分", mScoreArray[mScoreArray.length - 1]);
			contentjson.put("最低分", mScoreArray[0]);
			contentjson.put("平均分", (totalScore / mScoreArray.length));
			mres.put("score", contentjson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mres.toString();
	}

	/**
	 * 通过Base64转换成bitmap
	 * 
	 * @param string
	 * @return
	 */
	public static Bitmap convertStringToBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// A malformed string makes decode throw, and the exception is caught so null is
			// returned; decodeByteArray also returns null when the bytes are not an image.
			bitmapArray = Base64.decode(string, Base64.NO_WRAP);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取灰度图
	 * 
	 * @param ori_image
	 * @return
	 */
	public byte[] get_gray(Bitmap ori_image) {
		int w = ori_image.getWidth();
		int h = ori_image.getHeight();
		int[] ori_pixels = new int[w * h];// 原始像素颜色
		int grey;// 颜色灰度值
		int red, green, blue;// ARGB

		// Fills the array row by row with packed ARGB ints, using a stride of w.
		ori_image.getPixels(ori_pixels, 0, w, 0, 0, w, h);

		byte[] gray_pixels = new byte[w * h];// 灰度后的像素

		// argb -> grey
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				grey = ori_pixels[w * i + j];

				// Alpha is dropped; only the red, green and blue bytes are shifted out.
				red = ((grey & 0x00FF0000) >> 16);
				green = ((grey & 0x0000FF00) >> 8);
				blue = (grey & 0x000000FF);

				// The weights sum to 1, so the result stays between 0 and 255; pure red (255)
				// gives 76.
				grey = (int) (red * 0.299 + green * 0.587 + blue * 0.114);

				// Values from 128 to 255 become negative Java bytes but keep the same 8 bits.
				gray_pixels[w * i + j] = (byte) grey;
			}
		}

		return gray_pixels;
	}

	/**
	 * 拷贝模型到SD卡
	 * 
	 * @param fileName
	 */
	public void copyToData(String fileName) {
		AssetManager am = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			am = mContext.getAssets();
			is = am.open(fileName);
			fos = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/compare_model/" + fileName);

			byte[] buffer = new byte[1024];

			int len = is.read(buffer);

			// read returns -1 at the end of the asset; each pass writes only the len bytes
			// actually read.
			while (len != -1) {
				fos.write(buffer, 0, len);
				len = is.read(buffer);
			}

			is.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			// 关闭流, 删掉没有拷贝完的模型, 下次初始化时重新拷贝
			try {
				if (is != null) is.close();
			} catch (Exception e1) {
			}
			try {
				if (fos != null) fos.close();
			} catch (Exception e1) {
			}
			// A non-null fos means the target file was created; when opening the asset or the
			// output fails first, no file exists, so nothing is deleted.
			if (fos != null) {
				getFile(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/compare_model/" + fileName).delete();
			}
		}

	}

}
