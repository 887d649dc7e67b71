package server;

import static server.StandInServer.fail;
import static server.StandInServer.map;
import static server.StandInServer.ok;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Stand-in backend, the ID-card OCR it fronts for the live scan (POST /api/common/scan/idcardImage,
 * body {IdcardImageBase64}). There is no OCR engine: it recognises no text and answers the card's
 * fields empty, which the person then types; but it reads only an image it could recognise: a
 * decodable JPEG of an ID card's proportions (85.6 x 54 mm, either way up). Reply data: result "0"
 * with content {cardNo, name, validPeriod, issueAuthority}, else result "1" with a description.
 */
final class ScanApi {

    private static final double CARD_RATIO = 85.6 / 54.0;
    /** How far the image's side ratio may be from the card's (a photo is rarely cut exactly). */
    private static final double RATIO_TOLERANCE = 0.15;

    ScanApi(final StandInServer server) {
        final Store store = server.store;

        server.route("/api/common/scan/idcardImage", req -> {
            store.requireCustomer(req);
            String image = req.field("IdcardImageBase64");
            if (image.isEmpty()) {
                return fail("请上传身份证图片");
            }
            String problem = problemOf(image);
            if (problem != null) {
                return ok(map("result", "1", "description", problem));
            }
            return ok(map("result", "0", "content",
                    map("cardNo", "", "name", "", "validPeriod", "", "issueAuthority", "")));
        });
    }

    /** Why the Base64 image is no ID-card photo, or null. */
    private static String problemOf(String base64) {
        BufferedImage image = null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
                image = ImageIO.read(new ByteArrayInputStream(bytes));
            }
        } catch (IllegalArgumentException | IOException e) {
            image = null;
        }
        if (image == null) {
            return "图片无法识别,请上传JPEG格式的身份证照片";
        }
        double ratio = Math.max(image.getWidth(), image.getHeight()) / (double) Math.min(image.getWidth(), image.getHeight());
        if (Math.abs(ratio - CARD_RATIO) > RATIO_TOLERANCE) {
            return "未识别到身份证,请将身份证放入框内重新扫描";
        }
        return null;
    }
}
